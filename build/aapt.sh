#!/usr/bin/env bash
# Links src/main/res with every AAR's res (Debian's aapt), writes R for the app and each library
# package, the resources apk Robolectric reads, and the ViewBinding classes.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target; G=$T/generated-sources
rm -rf $G/r $G/binding; mkdir -p $G/r $G/binding $T/test-classes/com/android/tools
S=(); LIBS=()
for d in $T/aar/*/; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then LIBS+=("$d"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${S[@]}" \
  -J $G/r --output-text-symbols $T -F $T/resources.ap_
# One R per library package, holding that library's symbols with the app's final ids
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -z "$pkg" ] || [ "$pkg" = com.zalvavia.meizuo ] && continue
  f=$G/r/${pkg//.//}/R.java; [ -f "$f" ] && continue; mkdir -p "$(dirname "$f")"
  awk -v pkg="$pkg" 'NR==FNR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k]=v; typ[k]=$1; next }
    { k=$2" "$3; if (k in val && !(k in seen)) { seen[k]=1; byt[$2]=byt[$2] "    public static final " typ[k] " " $3 " = " val[k] ";\n" } }
    END { printf "package %s;\npublic final class R {\n", pkg; for (t in byt) printf "  public static final class %s {\n%s  }\n", t, byt[t]; print "}" }' \
    $T/R.txt "$d/R.txt" > "$f"
done
java build/BindingGen.java src/main/res/layout $G/binding com.zalvavia.meizuo
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.zalvavia.meizuo
P
