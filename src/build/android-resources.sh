#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR into target/aars/{main,test}/<groupId>.<artifactId>-<version>.aar
#  1. puts each AAR's classes.jar contents on the class path (target/classes, target/test-classes)
#  2. runs Debian's aapt (v1) over the app's res + every AAR's res:
#     R.java for the app and for every AAR package, and the resource apk for Robolectric.
# usage: android-resources.sh <basedir> <buildDir> <appPackage> <frameworkResApk>
set -euo pipefail
base=$1; out=$2; framework=$4
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "needs Debian's aapt and $framework: apt-get install -y aapt android-framework-res" >&2; exit 1; }
aars=$out/aars
mkdir -p "$out/classes" "$out/test-classes"
# up to date? (no AAR copied, no res/manifest edited since the last run)
stamp=$out/resources.ap_
if [ -f "$stamp" ] && [ -f "$out/classes/.aars-unpacked" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" \
     "$aars" -maxdepth 2 -cnewer "$stamp" -print -quit 2>/dev/null)" ]; then echo "aapt: up to date"; exit 0; fi

unpack() { # <dir with .aar files> <class dir>
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")                                   # jar (JDK) reads any zip
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar" && rm -f META-INF/MANIFEST.MF); fi
  done
}
unpack "$aars/main" "$out/classes"; touch "$out/classes/.aars-unpacked"
unpack "$aars/test" "$out/test-classes"
# androidx.test:monitor 1.8 carries a Kotlin 2 .kotlin_module that Kotlin 1.7 cannot parse (it is Java code)
rm -f "$out"/test-classes/META-INF/*.kotlin_module
# so does any AAR built with Kotlin 2 (io.getstream:photoview): drop its module file, Kotlin 1.7 cannot parse it
for m in "$out"/classes/META-INF/*.kotlin_module; do
  [ -e "$m" ] && [ "$(od -An -tu1 -j7 -N1 "$m" | tr -d ' ')" -ge 2 ] && rm -f "$m"
done

res_args=() pkgs=()
for dir in "$aars"/main/*/; do
  dir=${dir%/}
  case $dir in */com.android.support.*) continue;; esac   # old support library: classes only (for SmartRefresh, ARouter)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then pkgs+=("$pkg"); fi   # an R class for each library that has symbols
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  # AAR res/values are written for aapt2; rewrite the two forms aapt (v1) rejects
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  # aapt (v1) wants an id declared (@+id) before a layout refers to it (@id) further up the file
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

for attempt in $(seq 1 20); do
  rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
  if aapt package -f -m --auto-add-overlay --no-version-vectors \
       -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
       -I "$framework" --extra-packages "$extra" \
       -J "$out/generated-sources/r" -F "$out/resources.ap_" 2> "$out/aapt.err"; then
    echo "aapt: R.java for the app and ${#pkgs[@]} library packages, $out/resources.ap_"; exit 0
  fi
  # framework-res.apk is API 29: a styleable that names a newer framework attr (core's android:lStar)
  # gets a same-named local attr instead, so R.styleable.X_android_lStar still exists.
  attr=$(sed -n 's/.*unable to find attribute android:\([A-Za-z_]*\).*/\1/p' "$out/aapt.err" | head -n1)
  if [ -z "$attr" ]; then cat "$out/aapt.err" >&2; exit 1; fi
  echo "aapt: android:$attr is newer than framework-res.apk; declaring android_$attr locally"
  find "$aars/main" -path '*/res/values*/*.xml' -exec sed -i -E \
    "s#<attr name=\"android:$attr\"[[:space:]]*/>#<attr name=\"android_$attr\" format=\"reference|float|color|dimension|boolean|integer|string\"/>#g" {} +
done
cat "$out/aapt.err" >&2; exit 1
