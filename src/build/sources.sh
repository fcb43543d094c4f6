#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources): copies src/main/java to <dst> less every path
# that README.md names under "## Left out of the build" (lines "- `path` — reason", paths under src/main/java;
# a path ending in / is a whole folder). kotlinc and javac compile <dst>.
# usage: sources.sh <basedir> <dst>
set -euo pipefail
base=$1; dst=$2
rm -rf "$dst"; mkdir -p "$dst"
cp -r "$base/src/main/java/." "$dst"
n=0
while IFS= read -r path; do
  [ -e "$dst/$path" ] || { echo "left-out list names $path, which is not in src/main/java" >&2; exit 1; }
  rm -rf "${dst:?}/$path"; n=$((n+1))
done < <(sed -n '/^## Left out of the build/,/^## /p' "$base/README.md" | sed -n 's/^- `\([^`]*\)`.*/\1/p')
echo "sources: $(find "$dst" -name '*.java' -o -name '*.kt' | wc -l) files compiled, $n left-out entries"
