#!/usr/bin/env bash
# Starts one of the programs: bash scripts/run.sh MAIN_CLASS [ARGS...]
# JVM options go in JAVA_OPTS. Run from any folder: the program's working directory is kept.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
mvn -q -B -Dstyle.color=never -f "$root/pom.xml" compile dependency:build-classpath \
    -Dmdep.outputFile="$root/target/cp.txt" -Dmdep.includeScope=runtime >/dev/null
exec java ${JAVA_OPTS:-} -cp "$root/target/classes:$(cat "$root/target/cp.txt")" "$@"
