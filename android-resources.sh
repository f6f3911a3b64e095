#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar (the app's classes into target/classes,
# Robolectric's into target/test-libs) and compiles the app's resources with theirs through Debian's
# aapt, making R for every package and the resource file Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/test-libs $out/test-classes/com/android/tools $out/generated-sources/r $out/aar-unpacked
res_args=() packages=()
for aar in $out/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-unpacked/$name
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    case "$name" in androidx.test*) dest=$out/test-libs ;; *) dest=$out/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$dest" = $out/classes ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $out/resources.ap_
echo "android_resource_apk=$(pwd)/$out/resources.ap_" > $out/test-classes/com/android/tools/test_config.properties
