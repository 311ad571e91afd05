#!/bin/bash
# Unpacks the classes of the AAR libraries into target/classes and links every resource folder
# (the app's, the stand-ins' in stubs/res and each AAR's) with Debian's aapt: R.java for the app's
# package and, with the same final ids, for com.ellalin.hddlove, each AAR's package and each stub
# library package named in stubs/res/packages; and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
S=(-S src/main/res) P=(com.ellalin.hddlove)
if [ -d stubs/res ]; then
  for d in stubs/res/*/; do S+=(-S "${d%/}"); done
  [ -f stubs/res/packages ] && while read -r p; do [ -n "$p" ] && [ "${p#\#}" = "$p" ] && P+=("$p"); done < stubs/res/packages
fi
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$a" -d "$d" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes '*.class'
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$EXTRA" -F $T/resources.ap_
