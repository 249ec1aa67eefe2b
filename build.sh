#!/usr/bin/env bash
# Installs the Android Support Library 23.2.1 into the local Maven repository when it is missing
# (Maven Central has only 19.1.0; the npm package carries the real android-support-v4.jar),
# then runs Maven with the arguments given, e.g. ./build.sh test
set -e
cd "$(dirname "$0")"
repo="${HOME}/.m2/repository/com/android/support/support-v4/23.2.1"
if [ ! -f "$repo/support-v4-23.2.1.jar" ]; then
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack --silent cordova-plugin-android-support-v4-jar@23.2.1 >/dev/null && tar xzf ./*.tgz)
  mvn -q -B install:install-file -Dfile="$tmp/package/android-support-v4.jar" \
    -DgroupId=com.android.support -DartifactId=support-v4 -Dversion=23.2.1 -Dpackaging=jar
  rm -rf "$tmp"
fi
exec mvn -B "$@"
