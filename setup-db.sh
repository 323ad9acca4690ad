#!/usr/bin/env bash
# Starts Debian's PostgreSQL 15 cluster and sets up database db-task for DbService, as root.
# Safe to run again on the same machine.
set -eu
cd "$(dirname "$0")"
password=$(sed -n 's/.*"password", "\(.*\)");/\1/p' src/main/java/task1/service/DbService.java)
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
echo "ALTER ROLE postgres PASSWORD :'password'" | runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v password="$password"
runuser -u postgres -- psql -tA -c "SELECT 1 FROM pg_database WHERE datname = 'db-task'" | grep -q 1 \
	|| runuser -u postgres -- createdb db-task
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -d db-task < src/main/resources/schema.sql
