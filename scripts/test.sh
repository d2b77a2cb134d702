#!/usr/bin/env bash
# Builds and runs every test on a clean checkout. Installs (Debian, as root) and starts what the
# tests need when it is missing: MariaDB with a test database and user, Xvfb, socat.
set -euo pipefail
cd "$(dirname "$0")/.."

DB_NAME=${DB_NAME:-nortenor_test}
DB_USER=${DB_USER:-nortenor}
DB_PASSWORD=${DB_PASSWORD:-nortenor}

need=()
command -v mariadbd >/dev/null || need+=(mariadb-server)
command -v xvfb-run >/dev/null || need+=(xvfb xauth)
command -v socat >/dev/null || need+=(socat)
command -v mvn >/dev/null || need+=(maven)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${need[@]}" >/dev/null
fi

if ! mysqladmin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null
fi
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS ${DB_NAME};
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL ON ${DB_NAME}.* TO '${DB_USER}'@'localhost';
GRANT ALL ON ${DB_NAME}.* TO '${DB_USER}'@'127.0.0.1';
SQL

export DB_NAME DB_USER DB_PASSWORD
xvfb-run -a mvn -B test
