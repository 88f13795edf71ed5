#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs (Debian's aapt), puts each AAR's
# classes on the class path (target/classes) and writes Robolectric's test_config.properties.
# Run by Maven (pom.xml) after the AARs are copied into target/aar.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for file in "$T"/aar/*.aar; do
  aar="${file%.aar}"
  [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && jar xf "$OLDPWD/$file")
  [ -f "$aar/classes.jar" ] && (cd "$T/classes" && jar xf "../../$aar/classes.jar")
  if [ -d "$aar/res" ]; then
    res+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.evnorix
PROPS
