#!/usr/bin/env bash
# Android build steps for plain Maven, run by exec-maven-plugin in generate-sources.
#   $1 = ${project.build.directory}   $2 = ${java.home}
# 1. unzips every AAR; its classes go to target/classes (test-only AARs to target/test-classes)
# 2. aapt (v1): the app's res + every AAR's res -> R.java for the app, me.ads.akads and every AAR
#    package, plus the resource apk that Robolectric loads
# 3. javac: the R.java files -> target/classes
set -euo pipefail
T=$1; JAVA_HOME=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PACKAGES=me.ads.akads

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# unzip_aar AAR_FILE CLASSES_DIR -> prints the unpacked directory
unzip_aar() {
  local d="$T/aars/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  echo "$d"
}

res_args=(-S src/main/res)
IFS=: read -ra aars < "$T/aapt/aars.txt" || true      # no trailing newline: read exits 1
for aar in "${aars[@]}"; do
  d=$(unzip_aar "$aar" "$T/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax that aapt v1 rejects
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then EXTRA_PACKAGES="$EXTRA_PACKAGES:$pkg"; fi
done
IFS=: read -ra all_aars < "$T/aapt/aars-test.txt" || true  # test scope = main + test-only AARs
for aar in "${all_aars[@]}"; do
  case ":$(< "$T/aapt/aars.txt"):" in *":$aar:"*) ;; *) unzip_aar "$aar" "$T/test-classes" > /dev/null;; esac
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$EXTRA_PACKAGES" \
  -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_"

find "$T/generated-sources/r" -name R.java > "$T/aapt/r-sources.txt"
"$JAVA_HOME/bin/javac" -nowarn -Xlint:-options --release 8 -encoding UTF-8 -d "$T/classes" @"$T/aapt/r-sources.txt"
