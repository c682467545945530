#!/usr/bin/env bash
# Builds the app's and its libraries' resources with Debian's aapt into target/resources.ap_,
# writes the libraries' R classes (the app's R.java is the checked-in one, whose ids public.xml
# pins) and the properties that tell Robolectric where the binary resources are.
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
APP_PKG=com.dalnovex.ridit
MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$TARGET/generated-sources/r"
for scope in main test; do
  mkdir -p "$TARGET/aar/$scope"
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    # the test copy holds every aar: keep only those that the main scope lacks
    [ "$scope" = test ] && [ -e "$TARGET/aar-files/main/$(basename "$f")" ] && continue
    d="$TARGET/aar/$scope/$(basename "$f" .aar)"
    [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    # aar values are written for aapt2; aapt (v1) wants <item type="id"> and knows no android:lStar
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -type f -exec sed -i -E \
        's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>##g' {} +
    fi
  done
done
rm -rf "$GEN"; mkdir -p "$GEN" "$TARGET/merged-assets"
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$TARGET"/aar/main/* "$TARGET"/aar/test/*; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" -A "$TARGET/merged-assets" -I "$FRAMEWORK" -J "$GEN" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -F "$TARGET/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar, dropped above: alias it to the app attribute
grep -rl 'int ColorStateListItem_lStar' "$GEN" | xargs -r sed -i -E \
  's#^(\s*public static (final )?int )ColorStateListItem_lStar( ?= ?)([0-9]+);#&\n\1ColorStateListItem_android_lStar\3\4;#'
# the first commit holds these two R classes; aapt's copies only serve to check the ids
for r in "${APP_PKG//.//}" com/google/android/play/corecommon; do
  ids() { grep -oE 'int [A-Za-z0-9_]+ ?= ?(0x[0-9a-f]+|[0-9]+)' "$1" | awk '{gsub(/ ?= ?/," ",$0); printf "%s %d\n", $2, $3}' | sort -u; }
  if [ -e "$GEN/$r/R.java" ]; then
    bad=$(comm -23 <(ids "$BASE/src/main/java/$r/R.java") <(ids "$GEN/$r/R.java"))
    [ -z "$bad" ] || { echo "checked-in $r/R.java differs from aapt's ids:"; echo "$bad"; exit 1; }
    rm "$GEN/$r/R.java"
  fi
done
cfg="$TARGET/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$MANIFEST
android_merged_assets=$TARGET/merged-assets
android_custom_package=$APP_PKG
PROPS
