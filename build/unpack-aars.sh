#!/usr/bin/env bash
# Unpacks the AARs Maven copied: classes.jar and libs/*.jar onto the class path, res/ and R.txt for aapt.
set -e
cd "$(dirname "$0")/.."
T=target
unpack() { # aar dir, classes dir
  local n d; n=$(basename "$1" .aar); d=$T/aar/$n
  rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  # aapt v1 rejects the <id name="x"/> short form
  if [ -d "$d/res/values" ]; then sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$d"/res/values/*.xml; fi
  return 0
}
rm -rf $T/aar
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
exit 0
