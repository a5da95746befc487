#!/bin/bash
# Unpacks the AARs that Maven copied, links the app's and the libraries' resources with Debian's
# aapt (R.java for each package, the resource apk) and writes Robolectric's test_config.properties.
set -e
TARGET=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$TARGET/classes" "$TARGET/aar" "$TARGET/generated-sources/r"
RES_ARGS=()
PACKAGES=com.umeng.umzid
for aar in "$TARGET"/aars/*.aar; do
    dir="$TARGET/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$TARGET/classes" -x 'META-INF/*'
            # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module
            unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$TARGET/classes" 2>/dev/null || true
        fi
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES="$PACKAGES:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" \
    "${RES_ARGS[@]}" -A "$ROOT/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$TARGET/generated-sources/r" --extra-packages "$PACKAGES" -F "$TARGET/resources.ap_"
CONFIG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CONFIG"
cat > "$CONFIG/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.xd.powersave.justfun
PROPS
