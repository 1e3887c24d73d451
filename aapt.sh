#!/usr/bin/env bash
# Builds the resource table target/resources.ap_ with Debian's aapt. The committed R.java keeps
# its numbers: target/res is src/main/res plus values/public.xml and values/ids.xml made from
# R.java for the resources that res/ defines.
set -e
R=src/main/java/com/zennotec/bbs/R.java
rm -rf target/res && mkdir -p target/res && cp -r src/main/res/. target/res/
awk '/public static final class/ { type = $5 }
     /public static final int [A-Za-z0-9_]+=0x/ && type != "styleable" {
         split($5, kv, "="); sub(";", "", kv[2]); print type, kv[1], kv[2] }' $R > target/r.txt
{
    echo '<resources>'
    awk '$1 == "id" { print "    <item type=\"id\" name=\"" $2 "\"/>" }' target/r.txt
    echo '</resources>'
} > target/res/values/ids.xml
{
    echo '<resources>'
    while read -r type name id; do
        case $type in
            id) ;;
            string|color|dimen|style|array|attr)
                grep -qs "<$type name=\"$name\"" target/res/values*/*.xml || continue ;;
            *) ls target/res/$type*/$name.* >/dev/null 2>&1 || continue ;;
        esac
        echo "    <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
    done < target/r.txt
    echo '</resources>'
} > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
