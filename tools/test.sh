#!/usr/bin/env bash
# Builds the app and runs its tests on a clean checkout. Installs Debian's aapt, its framework resources and
# unzip first where they are missing (as root, or through sudo).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  sudo=; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq
  $sudo apt-get install -y -qq aapt android-framework-res unzip
fi
mvn -B -q test "$@"
