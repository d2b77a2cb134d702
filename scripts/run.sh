#!/usr/bin/env bash
# Starts one of the programs: bash scripts/run.sh MAIN_CLASS [ARGS...]
# JVM options go in JAVA_OPTS. Run from any folder: the program's working directory is kept.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
if ! build=$(mvn -q -B -f "$root/pom.xml" compile dependency:build-classpath \
    -Dmdep.outputFile="$root/target/cp.txt" -DincludeScope=runtime 2>&1); then
  echo "$build" >&2
  exit 1
fi
exec java ${JAVA_OPTS:-} -cp "$root/target/classes:$(cat "$root/target/cp.txt")" "$@"
