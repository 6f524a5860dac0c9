#!/usr/bin/env bash
# Starts the app: builds it where needed (tools/test.sh's set-up and build), starts the cloud stand-in and
# launches the manifest's launcher activity under Robolectric (the runner
# stubs/test/java/com/veldenia/imagicliving/standin/AppStart.java), which prints what the first screen shows.
exec bash "$(dirname "$0")/test.sh" -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
