#!/usr/bin/env bash
# Starts the mod in the host stand-in (stubs/, pplmini.host): Fabric's part (fabric.mod.json, mixins,
# entrypoints) and the game's, driven by one verb a line on standard input (see README.md).
# Usage: ./start.sh [run folder, default ./run]   (build first: see README.md)
set -euo pipefail
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -1)}
root=$(pwd)
run=${1:-run}
mkdir -p "$run"
[ -f target/classpath.txt ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
# The game runs in its folder, as the real game does (the mod writes resourcepacks/ relative to it).
cd "$run"
exec "$JAVA_HOME/bin/java" --enable-native-access=ALL-UNNAMED --sun-misc-unsafe-memory-access=allow \
    ${PPLMINI_JAVA_OPTS:-} -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" pplmini.host.launch.Launch
