-- Schema d107_loader for PostgreSQL: the tables and functions that DbAccessImpl (v0 and v1) calls.
-- Every function returns OUT mesaj and OUT tip first (JDBC indexes 1 and 2); its inputs follow in
-- DbAccessImpl's order. entit and entit1 rows point at the header inserted last on the same connection.
CREATE SCHEMA d107_loader;

CREATE TABLE d107_loader.d107 (
  id serial PRIMARY KEY,
  erori integer,
  d_rec text,
  cod_oblig text,
  luna_i text,
  an_i text,
  luna text,
  an text,
  d_pm text,
  d_alte text,
  trim_micro text,
  primul_an_modif text,
  ultimul_an_modif text,
  data_m text,
  data_l text,
  data_b text,
  data_i text,
  data_s text,
  scadenta text,
  cod_bug text,
  d_succ text,
  cifs text,
  cui text,
  denc text,
  adresac text,
  codpc text,
  telc text,
  emailc text,
  denr text,
  cifr text,
  adresar text,
  codpr text,
  telr text,
  emailr text,
  dens text,
  totalplata_a text,
  val2_ni text,
  val3_ni text,
  tva1 text,
  tva2 text,
  tva3 text
);

CREATE TABLE d107_loader.entit (
  id serial PRIMARY KEY,
  id_d107 integer NOT NULL REFERENCES d107_loader.d107(id),
  dene text,
  cife text,
  adre text,
  val1 text,
  val2 text,
  val3 text
);

CREATE TABLE d107_loader.entit1 (
  id serial PRIMARY KEY,
  id_d107 integer NOT NULL REFERENCES d107_loader.d107(id),
  dene_ni text,
  cife_ni text,
  adre_ni text
);

CREATE FUNCTION d107_loader.insert_d107(OUT mesaj varchar, OUT tip integer,
  p_d_rec varchar,
  p_cod_oblig varchar,
  p_luna_i varchar,
  p_an_i varchar,
  p_luna varchar,
  p_an varchar,
  p_d_pm varchar,
  p_d_alte varchar,
  p_trim_micro varchar,
  p_primul_an_modif varchar,
  p_ultimul_an_modif varchar,
  p_data_m varchar,
  p_data_l varchar,
  p_data_b varchar,
  p_data_i varchar,
  p_data_s varchar,
  p_scadenta varchar,
  p_cod_bug varchar,
  p_d_succ varchar,
  p_cifs varchar,
  p_cui varchar,
  p_denc varchar,
  p_adresac varchar,
  p_codpc varchar,
  p_telc varchar,
  p_emailc varchar,
  p_denr varchar,
  p_cifr varchar,
  p_adresar varchar,
  p_codpr varchar,
  p_telr varchar,
  p_emailr varchar,
  p_dens varchar,
  p_totalplata_a varchar,
  p_val2_ni varchar,
  p_val3_ni varchar,
  p_tva1 varchar,
  p_tva2 varchar,
  p_tva3 varchar)
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO d107_loader.d107 (d_rec, cod_oblig, luna_i, an_i, luna, an, d_pm, d_alte, trim_micro, primul_an_modif, ultimul_an_modif, data_m, data_l, data_b, data_i, data_s, scadenta, cod_bug, d_succ, cifs, cui, denc, adresac, codpc, telc, emailc, denr, cifr, adresar, codpr, telr, emailr, dens, totalplata_a, val2_ni, val3_ni, tva1, tva2, tva3) VALUES (p_d_rec, p_cod_oblig, p_luna_i, p_an_i, p_luna, p_an, p_d_pm, p_d_alte, p_trim_micro, p_primul_an_modif, p_ultimul_an_modif, p_data_m, p_data_l, p_data_b, p_data_i, p_data_s, p_scadenta, p_cod_bug, p_d_succ, p_cifs, p_cui, p_denc, p_adresac, p_codpc, p_telc, p_emailc, p_denr, p_cifr, p_adresar, p_codpr, p_telr, p_emailr, p_dens, p_totalplata_a, p_val2_ni, p_val3_ni, p_tva1, p_tva2, p_tva3);
  mesaj := 'd107 incarcat';
  tip := 0;
END $$;

CREATE FUNCTION d107_loader.insert_entit(OUT mesaj varchar, OUT tip integer,
  p_dene varchar,
  p_cife varchar,
  p_adre varchar,
  p_val1 varchar,
  p_val2 varchar,
  p_val3 varchar)
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO d107_loader.entit (id_d107, dene, cife, adre, val1, val2, val3) VALUES (currval('d107_loader.d107_id_seq'), p_dene, p_cife, p_adre, p_val1, p_val2, p_val3);
  mesaj := 'entit incarcat';
  tip := 0;
END $$;

CREATE FUNCTION d107_loader.insert_entit1(OUT mesaj varchar, OUT tip integer,
  p_dene_ni varchar,
  p_cife_ni varchar,
  p_adre_ni varchar)
LANGUAGE plpgsql AS $$
BEGIN
  INSERT INTO d107_loader.entit1 (id_d107, dene_ni, cife_ni, adre_ni) VALUES (currval('d107_loader.d107_id_seq'), p_dene_ni, p_cife_ni, p_adre_ni);
  mesaj := 'entit1 incarcat';
  tip := 0;
END $$;

CREATE FUNCTION d107_loader.end_declaratie(OUT mesaj varchar, OUT tip integer, p_erori integer)
LANGUAGE plpgsql AS $$
DECLARE
  d d107_loader.d107%ROWTYPE;
BEGIN
  UPDATE d107_loader.d107 SET erori = p_erori WHERE id = currval('d107_loader.d107_id_seq') RETURNING * INTO d;
  mesaj := format('Declaratia d107 %s (cui %s, luna %s/%s) a fost incarcata cu %s erori', d.id, d.cui, d.luna, d.an, p_erori);
  tip := 0;
END $$;
