#!/usr/bin/env bash
# Starts the app: the server stand-in first, then MainActivity under Robolectric, which writes a
# picture of the home screen to target/screen.png; the server is stopped after.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/server/server.py 8089 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
