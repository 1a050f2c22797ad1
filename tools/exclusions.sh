#!/usr/bin/env bash
# Dev-time helper: recomputes the pom's <excluded.sources>, the first-commit files that do not compile yet.
# Starts from an empty list (or, with --keep, from the current one), compiles, adds every file the compilers report
# an error in, and repeats until the build compiles (each round from empty target/classes, so no class of an earlier
# round hides a missing one); each round's compiler output stays in target/exclusions/.
# Run from the checkout's root: bash tools/exclusions.sh [--keep]
set -euo pipefail
list=$(mktemp)
if [ "${1:-}" = --keep ]; then
  sed -n '/^    <excluded.sources>$/,/^    <\/excluded.sources>$/p' pom.xml | sed '1d;$d;s/^[[:space:]]*//;/^$/d' > "$list"
fi
write() {
  python3 - "$list" <<'EOF'
import re, sys
files = sorted(set(l.strip() for l in open(sys.argv[1]) if l.strip()))
pom = open('pom.xml').read()
body = ''.join('      %s\n' % f for f in files)
pom = re.sub(r'(\n    <excluded.sources>\n).*?(    </excluded.sources>)', lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
EOF
}
rm -rf target/exclusions; mkdir -p target/exclusions
for round in $(seq 1 60); do
  write
  log=target/exclusions/round-$round.log
  rm -rf target/classes target/aar/x
  if mvn -B -o compile > $log 2>&1; then
    echo "round $round: compiles, $(sort -u "$list" | wc -l) files excluded"; rm -f "$list"; exit 0
  fi
  new=$( { grep -oE '^\[ERROR\] (file://)?[^ ]*/target/build-src/[^:]+\.(kt|java)' $log || true; } | sed -E 's#.*/target/build-src/##' | sort -u)
  if [ -z "$new" ]; then echo "round $round: the build fails outside the first-commit files, see $log"; exit 1; fi
  echo "$new" >> "$list"
  echo "round $round: +$(echo "$new" | wc -l) (total $(sort -u "$list" | wc -l))"
done
