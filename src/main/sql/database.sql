-- The database that the app copies from its asset Mitra.ttf: placeholder readings, generated rows.
-- The Farsi tarot desc, upright and reversed are stored in the shuffled form that the tarot screen turns back.

CREATE TABLE falghahve (title INTEGER, mdesc TEXT, desc1 TEXT, desc2 TEXT);
INSERT INTO falghahve (title, mdesc, desc1, desc2)
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 165)
SELECT i, 'نماد ' || i || ' نشانه آینده ای روشن است', 'نماد ' || i || ': تا ddd روز دیگر خبری خوش می رسد',
       'نماد ' || i || ': سفری کوتاه در پیش دارید' FROM n;

CREATE TABLE falghahveen (title INTEGER, mdesc TEXT, desc1 TEXT, desc2 TEXT);
INSERT INTO falghahveen (title, mdesc, desc1, desc2)
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 165)
SELECT i, 'Symbol ' || i || ' is a sign of a bright future', 'Symbol ' || i || ': good news comes within ddd days',
       'Symbol ' || i || ': a short journey lies ahead' FROM n;

CREATE TABLE taroot (pic TEXT, name TEXT, desc TEXT, upright TEXT, reversed TEXT, highlight TEXT,
                     uprightwords TEXT, reversedwords TEXT, astrology TEXT, elements TEXT);
INSERT INTO taroot
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 78)
SELECT 'taroot' || i, 'کارت ' || i, ' یناتارکانش آه نیازغزتا س اه%.%تهرا%شپی یرو اشم شرو س ان...ت ' || i, 'تارک در تالحسدر م: تیفقو  وتیادش در  اهر.ستا ' || i,
       'تارکروا :نهویکم رصب یکن   ودهجلعننک .د.ی ' || i, '', 'امید، آغاز، شادی', 'تردید، تاخیر', 'خورشید', 'آتش' FROM n;

CREATE TABLE tarooten (pic TEXT, name TEXT, desc TEXT, upright TEXT, reversed TEXT, highlight TEXT,
                       uprightwords TEXT, reversedwords TEXT, astrology TEXT, elements TEXT);
INSERT INTO tarooten
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 78)
SELECT 'taroot' || i, 'Card ' || i, 'This card marks a new start.%%%The road ahead is clear ' || i,
       'Upright: success and joy are on the way ' || i, 'Reversed: be patient and do not hurry ' || i, '',
       'hope, beginning, joy', 'doubt, delay', 'Sun', 'Fire' FROM n;

CREATE TABLE anbia (id INTEGER, name TEXT, fal TEXT);
INSERT INTO anbia
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 34)
SELECT i, 'پیامبر ' || i, 'فال شماره ' || i || ': کار شما به خیر و خوشی پایان می یابد' FROM n;

CREATE TABLE poem (id INTEGER, vorder INTEGER, position INTEGER, text TEXT, title TEXT);
INSERT INTO poem
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 495),
v(j) AS (SELECT 1 UNION ALL SELECT j + 1 FROM v WHERE j < 4)
SELECT i, j, (j - 1) % 2, 'غزل ' || i || ' مصراع ' || j, 'غزل ' || i FROM n, v;

CREATE TABLE tafsir (id INTEGER, tafsir TEXT);
INSERT INTO tafsir
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 495)
SELECT i, 'تفسیر غزل ' || i || ': به آرزوی خود می رسید' FROM n;
