#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that Maven
# resolved, puts their classes on the class path, runs aapt for R and the resources .ap_,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
shopt -s nullglob
t="$PWD/target"
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
mapfile -t main < <(tr ':' '\n' < "$t/aar-compile.txt" | sed '/^$/d')
mapfile -t all < <(tr ':' '\n' < "$t/aar-test.txt" | sed '/^$/d')
res=()
pkgs=()
i=0
for aar in "${all[@]}"; do
    i=$((i + 1))
    dir="$t/aar/$i-$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    out="$t/test-classes"
    for m in "${main[@]}"; do [ "$m" = "$aar" ] && out="$t/classes"; done
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -qo "$jar" -d "$out" || [ $? -eq 11 ]; done
    if [ "$out" = "$t/classes" ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.norvilix.nicestore
PROPS
