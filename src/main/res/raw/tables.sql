CREATE TABLE lesson_progress (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	clips_name TEXT,
	clips_version TEXT,
	last_lesson TEXT,
	statut TEXT,
	is_last_visited TEXT
);

CREATE TABLE quiz_progress (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	answers TEXT,
	last_question TEXT,
	score TEXT,
	statut TEXT
);
