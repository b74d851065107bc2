#!/usr/bin/env bash
# Build step run by the pom (antrun, generate-sources): unpacks the AARs that Maven copied into
# target/aars, puts their classes on the class path and makes R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-unpacked" && mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for aar in "$T"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  dest="$T/classes"
  [ -e "$T/aars/main/$name.aar" ] || dest="$T/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done
# R classes of library modules that the app's code names (their resources are the app's)
packages+=(com.chad.library com.lzy.imagepicker com.zgj.imlib)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorvabex.eshop
PROPS
