#!/usr/bin/env bash
# Android preparation for the Maven build, run at generate-sources:
#  1. unpacks each AAR that the dependency plugin copied to target/aar-files/{main,test}, and its classes.jar
#     (and libs/*.jar) into target/classes, or target/test-classes for test-only AARs;
#  2. runs Debian's aapt over the app's res/ first and the AARs' res/ after it, writing R.java for the app,
#     for each library package that has resources, and for the vendor SDK packages named below, and the
#     compiled resource package that Robolectric loads;
#  3. writes Robolectric's com/android/tools/test_config.properties.
# Usage: android-prep.sh <basedir> <target dir> <app package> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; pkg=$3; framework=$4
# Packages of the project's own sources that import their own R, beside the app's.
sdk_packages="com.ixlatix.locksdk"

aars=$target/aars
mkdir -p "$aars/main" "$aars/test" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # <aar file> <where to unpack> <class output>
  local aar=$1 dir=$2 out=$3
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # Newer AARs declare ids as <id name=".."/> in values, which aapt1 cannot read.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  return 0
}

shopt -s nullglob
for aar in "$target"/aar-files/main/*.aar; do
  unpack "$aar" "$aars/main/$(basename "$aar" .aar)" "$target/classes"
done
for aar in "$target"/aar-files/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$target/aar-files/main/$name.aar" ] && continue
  unpack "$aar" "$aars/test/$name" "$target/test-classes"
done

# aapt: the app's res first (the first match wins), then each library's.
res_args=(-S "$base/src/main/res")
extra=$sdk_packages
for dir in "$aars"/main/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    lib=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$lib" ] && extra="$extra:$lib"
  fi
done
assets=$base/src/main/assets
if [ ! -d "$assets" ]; then assets=$target/assets; mkdir -p "$assets"; fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=$pkg
EOF
