-- The table and function that DbService uses in database db-task; setup-db.sh applies this file.
CREATE TABLE IF NOT EXISTS "file-entries" (
	date date,
	"latin-string" varchar(10),
	"russian-string" varchar(10),
	"integer-number" integer,
	"double-number" double precision
);

-- One composite row, "(sum,median)", over all rows of "file-entries".
CREATE OR REPLACE FUNCTION integersumanddoublemed(OUT integersum bigint, OUT doublemedian double precision) AS $$
	SELECT sum("integer-number"), percentile_cont(0.5) WITHIN GROUP (ORDER BY "double-number") FROM "file-entries"
$$ LANGUAGE sql;
