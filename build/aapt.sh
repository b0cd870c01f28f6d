#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aars/{main,test},
# puts their classes on the class path (target/classes, target/test-classes), and runs Debian's aapt
# over src/main/res and the AARs' res: R.java for every R package the code imports, and the resource
# apk (with src/main/assets) that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
framework=$1
t=target
mkdir -p "$t/aar-classes/main" "$t/aar-classes/test" "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
resdirs=()
packages=(com.telnofen.questionlibray com.obdera.zikao.phone com.obdera.player com.obdera.baseui
          com.obdera.chinaacc.phone com.obdera.classroom)
for scope in main test; do
  dest="$t/classes"
  [ "$scope" = test ] && dest="$t/test-classes"
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -f "$dir/.unpacked" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir/.unpacked"
    fi
    if [ ! -f "$dest/.aar-$name" ]; then
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$t/aar-classes/$scope" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; fi
      done
      cp -r "$t/aar-classes/$scope/." "$dest/"
      touch "$dest/.aar-$name"
    fi
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && packages+=("$p")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"
