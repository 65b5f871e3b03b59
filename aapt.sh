#!/bin/bash
# Run by Maven (generate-sources). Unpacks the aars that target/aars/<scope> holds and puts their
# classes on the class path (compile scope in target/classes, test scope in target/test-classes),
# then has Debian's aapt make R (for the app, com.lorlara.automateitplugin and each aar's package)
# and target/app.apk from the app's and the aars' resources.
set -e
cd target
res=()
packages=com.lorlara.automateitplugin
for aar in aars/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [[ $aar == aars/test/* ]]; then
        unzip -q -o "$dir/classes.jar" -d test-classes -x 'META-INF/*'
        continue
    fi
    unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
    fi
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.apk \
    --extra-packages "$packages"
