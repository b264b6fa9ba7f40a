#!/bin/bash
# Run by Maven (maven-antrun-plugin) in generate-sources: unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class paths
# (main ones into target/classes, test-only ones into target/test-classes), and makes R
# (the app's and each library's) and the resources apk for Robolectric with Debian's aapt.
set -e
t=target
res=()
pkgs=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    mkdir -p $out
    for a in $t/aars/$scope/*.aar; do
        d=$t/aar/$scope/$(basename "$a" .aar)
        rm -rf "$d" && mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $out
        done
        [ $scope = main ] || continue
        if [ -d "$d/res" ]; then
            # aapt1 rejects some aapt2-era syntax: rewrite it in these copies
            find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
            find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
            res+=(-S "$d/res")
        fi
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
