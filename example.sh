#!/usr/bin/env bash
# Builds the stand-in host and the mod, then runs the example host (stubs' host.Example) with the Mixin agent.
# Java options such as -Dascension.agent.port=N go before the output folder: ./example.sh [-Dname=value...] [folder]
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -f stubs/pom.xml install
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/classpath.txt
opts=(); while [[ $# -gt 0 && $1 == -* ]]; do opts+=("$1"); shift; done
mkdir -p "${1:-target/example}"
exec java -javaagent:stubs/target/stubs-1.0.0.jar "${opts[@]}" \
    -cp "target/ascension-1.0.0.jar:stubs/example/othermod:$(cat target/classpath.txt)" host.Example "$@"
