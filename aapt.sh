#!/usr/bin/env bash
# Maven runs this at generate-sources, after the AARs are copied into target/aars: it unpacks each,
# merges their classes into target/aar-classes, makes R.java for the app and every AAR package and
# the resource package with Debian's aapt, and tells Robolectric where the resources are.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
rm -rf "$target/aar-classes"
mkdir -p "$target/aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}/
  unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/aar-classes"
  done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.pet.connectwifimanager
PROPS
