-- Stand-in for the real database
CREATE TABLE state(name VARCHAR);
INSERT INTO state VALUES ('Alabama'), ('Alaska'), ('Arizona');
