// Stand-in for the IronSource SDK's error type (see com.ironsource.mediationsdk in stubs/).
package com.ironsource.mediationsdk.logger

/**
 * Has no code or message, unlike the SDK's class.
 */
class IronSourceError
