#!/usr/bin/env bash
# Installs what the build needs beyond Java and Maven: Debian's aapt v1, the framework-res.apk it
# compiles against, and unzip for the AARs.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO=sudo
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q aapt android-framework-res unzip
fi
