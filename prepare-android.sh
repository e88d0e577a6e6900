#!/bin/sh
# Called by the build (pom.xml, generate-sources) with: BASEDIR TARGET.
# Unpacks each AAR that Maven copied into TARGET/aar, puts its classes on the class path
# (TARGET/classes), makes R with Debian's aapt and writes Robolectric's test_config.properties.
set -e
base="$1" target="$2"
cd "$target/aar"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res='' pkgs=''
for a in *.aar; do
  d="${a%.aar}"
  rm -rf "$d" && mkdir "$d" && (cd "$d" && jar xf "../$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$target/classes" && jar xf "$target/aar/$j"); fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" $res \
  -A "$base/src/main/assets" -J "$target/generated-sources/r" --extra-packages "${pkgs#:}" \
  -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.bralevia.pomolis\n' \
  "$base/src/main/AndroidManifest.xml" "$target/resources.ap_" \
  > "$target/test-classes/com/android/tools/test_config.properties"
