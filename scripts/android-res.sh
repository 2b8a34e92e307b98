#!/usr/bin/env bash
# Android side of the build, run by Maven in generate-sources (no Android SDK here):
# unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes into
# target/classes (on every class path of the build; Maven puts no AAR on one), links their
# resources with the app's through aapt2 into target/android/app.apk, writes R for the app's
# package (and, extending it, for every other package that names an R class), and tells
# Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAR=$T/aar
OUT=$T/android
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.syderia.camera
# R classes that the code names outside the app's package.
CODE_PKGS="com.lib.base com.lib.account com.ff.tool.camera com.galdetix.epermission com.lihang"

mkdir -p "$OUT/flat" "$GEN" "$AAR/x"
rm -rf "$GEN"/*

packages=""
flats=()
STAMP=$T/classes/.aar-classes
rebuild=0
if [ ! -f "$STAMP" ] || [ -n "$(find "$AAR" -maxdepth 1 -name '*.aar' -newer "$STAMP")" ]; then
    rebuild=1
fi
for aar in "$AAR"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$AAR/x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    if [ "$rebuild" = 1 ]; then
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
        done
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages $pkg"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$OUT/flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$OUT/flat/$name.zip"
        flats+=(-R "$OUT/flat/$name.zip")
    fi
done
[ "$rebuild" = 1 ] && touch "$STAMP"
for aar in "$AAR"/test/*.aar; do
    if [ ! -d "$AAR/test/classes" ]; then
        unzip -qo "$aar" classes.jar -d "$AAR/test" && unzip -qo "$AAR/test/classes.jar" -d "$AAR/test/classes"
    fi
done

rm -f "$OUT/flat/app.zip"
aapt2 compile --dir src/main/res -o "$OUT/flat/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o "$OUT/app.apk" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --java "$GEN" --auto-add-overlay "${assets[@]}" "${flats[@]}" -R "$OUT/flat/app.zip"

# The app's R: nested classes left open so that the other packages' R can extend them.
R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class/public static class/' "$R"
kinds=$(sed -n 's/^  public static class \([a-z]*\) {/\1/p' "$R")
for pkg in $packages $CODE_PKGS; do
    [ "$pkg" = "$APP_PKG" ] && continue
    f=$GEN/${pkg//.//}/R.java
    [ -f "$f" ] && continue
    mkdir -p "$(dirname "$f")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $kinds; do echo "  public static final class $k extends $APP_PKG.R.$k {}"; done
        echo "}"
    } > "$f"
done

mkdir -p "$OUT/com/android/tools"
cat > "$OUT/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/app.apk
android_custom_package=$APP_PKG
PROPS
