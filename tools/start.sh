#!/usr/bin/env bash
# Starts the app: builds it where needed, starts the cloud stand-in and launches the manifest's launcher
# activity under Robolectric (stubs/test/java/com/veldenia/imagicliving/standin/AppStart.java), which
# prints what the first screen shows. Installs Debian's aapt, its framework resources and unzip first
# where they are missing (as root, or through sudo).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq
  $sudo apt-get install -y -qq aapt android-framework-res unzip
fi
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
