#!/usr/bin/env bash
# Builds, then starts the app under Robolectric and reads commands on stdin (README.md, "Start the app").
cd "$(dirname "$0")" && mvn -q -B -Prun test-compile </dev/null && exec mvn -q -B -Prun surefire:test "$@"
