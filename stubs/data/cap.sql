-- cap.db stand-in: the quotes database the app downloads as db/db.zip (Firebase Storage)
-- or db/att.zip (content host) and unpacks to databases/cap.db.
-- Tables and columns as read by app/captions/*Query.java. All quote texts are original sample text.
-- stubs.server.DataFiles.ensureZips builds cap.db from this file and zips it (entry "cap.db").

CREATE TABLE CAPTION_TYPE (CATEGORY_ID INTEGER, TYPE_ID INTEGER, CATEGORY_NAME TEXT);
CREATE TABLE CAPTION_DETAILS (ID INTEGER PRIMARY KEY, CATEGORY_ID INTEGER, DESCRIPTION TEXT, READ TEXT, FAVOURITE TEXT, NOTES TEXT);

-- TYPE_ID 2 = Quotes by Category, 5 = Captions by Category (CategoryListActivity MAIN_TYPE_ID).
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1194, 2, 'Attitude');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1198, 2, 'Life');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1152, 2, 'Motivation');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (971, 2, 'Success');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1169, 2, 'Self Respect');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1005, 2, 'Friendship');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1168, 2, 'Confidence');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1192, 2, 'Happiness');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (104, 2, 'Love');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (121, 2, 'Hope');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (128, 2, 'Courage');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (132, 2, 'Wisdom');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (944, 2, 'Dreams');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (946, 2, 'Kindness');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (975, 2, 'Patience');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (991, 2, 'Change');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (996, 5, 'Selfie Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (999, 5, 'Travel Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1016, 5, 'Sassy Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1017, 5, 'Boss Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1044, 5, 'Funny Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1055, 5, 'Morning Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1064, 5, 'Night Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1087, 5, 'Beach Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1096, 5, 'Birthday Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1107, 5, 'Gym Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1119, 5, 'Coffee Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1160, 5, 'Nature Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1165, 5, 'Music Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1174, 5, 'Weekend Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1178, 5, 'Rain Captions');
INSERT INTO CAPTION_TYPE (CATEGORY_ID, TYPE_ID, CATEGORY_NAME) VALUES (1195, 5, 'Winter Captions');

-- Attitude
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (1, 1194, 'My attitude is my own, and it answers to nobody''s mood.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (2, 1194, 'I don''t chase people. I walk my road and the right ones keep pace.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (3, 1194, 'Some days I am sunshine, some days I am thunder. Both are mine.<br /><br />Mara Ellison', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (4, 1194, 'Quiet is not weakness. I simply stopped arguing with people who had already decided not to listen, and my days became lighter for it.<br /><br />Tobias Wren', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (5, 1194, 'You can judge my pace, my clothes and my silence, but you will never get to write my story. That pen stayed with me from the very first page, and I intend to keep it until the last full stop.<br /><br />Ines Calder', '0', '0', '');
-- Life
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (6, 1198, 'Life is short; drink the coffee while it is warm.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (7, 1198, 'Every ordinary morning is a small second chance.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (8, 1198, 'Keep the lessons, let go of the grudges.<br /><br />Oren Malloy', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (9, 1198, 'Life rarely goes to plan, and that is where most of the good stories begin. Pack light and keep your eyes open.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (10, 1198, 'Nobody hands you a map. You learn the roads by walking them, by getting lost a little, by asking strangers for directions and by finding out that the wrong turn sometimes shows you the best view of the whole trip.<br /><br />Della Fairbank', '0', '0', '');
-- Motivation
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (11, 1152, 'Start before you feel ready.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (12, 1152, 'Small steps every day still add up to a long way.<br /><br />Kai Brennan', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (13, 1152, 'The work you do when nobody is watching is the work that shows up when everybody is.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (14, 1152, 'Motivation gets you out of bed; habit gets you out of the door. Build the habit and the mornings get easier.<br /><br />Priya Holt', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (15, 1152, 'You do not need a perfect plan, a quiet house or a free week. You need one honest hour and the stubbornness to come back tomorrow and do it again, and again, until the hour turns into something you are proud of.', '0', '0', '');
-- Success
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (16, 971, 'Success is mostly showing up after the excitement is gone.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (17, 971, 'Measure yourself against who you were last year, not against somebody else''s highlight reel.<br /><br />Nadia Rowe', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (18, 971, 'The ladder looks tall from the bottom. Climb one rung and look again.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (19, 971, 'Success tastes better when it was cooked slowly, over many evenings nobody saw, with mistakes you had the patience to fix.<br /><br />Felix Arden', '0', '0', '');
-- Self Respect
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (20, 1169, 'I walk away from tables where respect is not served.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (21, 1169, 'Knowing my worth made saying no much easier.<br /><br />Lena Marsh', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (22, 1169, 'Be kind to yourself; you hear everything you say.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (23, 1169, 'Self respect is choosing the quiet exit over the loud argument, every single time it matters.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (24, 1169, 'I used to shrink myself so others felt taller. These days I stand at my full height and let the room adjust, because the people who love me never needed me smaller.<br /><br />Ruth Okafor', '0', '0', '');
-- Friendship
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (25, 1005, 'A true friend knows the song in your heart and hums it when you forget the words.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (26, 1005, 'Good friends are the family we collect on the way.<br /><br />Sam Okoye', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (27, 1005, 'Friendship is two people agreeing to be a little ridiculous together for a very long time.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (28, 1005, 'The best friends do not keep score. They keep showing up, with soup, with jokes, with a spare key, and with the patience to hear the same story for the fifth time as if it were new.', '0', '0', '');
-- Confidence
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (29, 1168, 'Confidence is not being sure they will like you; it is being fine if they don''t.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (30, 1168, 'Speak up. Your voice was not given to you for decoration.<br /><br />Hugo Lindqvist', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (31, 1168, 'Stand tall, breathe slow and let them wonder what you know.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (32, 1168, 'Confidence grows from kept promises, especially the small ones you make to yourself on ordinary Tuesday mornings.', '0', '0', '');
-- Happiness
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (33, 1192, 'Happiness is a full kettle and nowhere to be.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (34, 1192, 'Collect moments, not things.<br /><br />Aiko Brandt', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (35, 1192, 'Joy hides in small places: clean sheets, a letter, the first tomato of the summer.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (36, 1192, 'Happiness is not a place you arrive at after everything is sorted. It is the light you notice through the kitchen window while everything is still a mess.<br /><br />Clara Venn', '0', '0', '');
-- Love
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (37, 104, 'Love is choosing the same person again on a rainy Monday.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (38, 104, 'You are my favourite notification.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (39, 104, 'We built a home out of inside jokes and borrowed sweaters.<br /><br />Julian Roe', '0', '0', '');
-- Hope
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (40, 121, 'Even the longest night is walking toward morning.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (41, 121, 'Hope is a seed; it does its best work underground.<br /><br />Maya Quinlan', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (42, 121, 'Keep a little hope in your pocket. It weighs nothing and has carried people across oceans.', '0', '0', '');
-- Courage
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (43, 128, 'Courage is a shaky voice that keeps talking.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (44, 128, 'Do it scared. The fear will get bored and leave.<br /><br />Tessa Dunmore', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (45, 128, 'Brave people are not fearless; they just decided the thing on the other side of the fear was worth more.', '0', '0', '');
-- Wisdom
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (46, 132, 'Listen twice as long as you speak.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (47, 132, 'Not every thought deserves a reply.<br /><br />Elias Grant', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (48, 132, 'Wisdom is knowing which doors to close gently and which ones to leave open for a while, just in case.', '0', '0', '');
-- Dreams
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (49, 944, 'Dream loud, work quiet.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (50, 944, 'A dream written down becomes a plan.<br /><br />Rosa Kemp', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (51, 944, 'Your dreams do not expire. They wait in the drawer until you are brave enough to open it again.', '0', '0', '');
-- Kindness
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (52, 946, 'Be the reason someone believes in good people.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (53, 946, 'Kindness costs nothing and is never wasted.<br /><br />Ben Ashworth', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (54, 946, 'A kind word at the right moment can carry someone through a whole hard week.', '0', '0', '');
-- Patience
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (55, 975, 'Slow progress is still progress.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (56, 975, 'Trees do not rush, and still they reach the sky.<br /><br />Ada Whitlock', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (57, 975, 'Patience is trusting the bread to rise while you clean the kitchen.', '0', '0', '');
-- Change
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (58, 991, 'Change is scary until it becomes your normal.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (59, 991, 'Outgrowing places is part of growing up.<br /><br />Noel Park', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (60, 991, 'Every version of you that you left behind was a bridge that got you here.', '0', '0', '');
-- Selfie Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (61, 996, 'Same face, new filter, better mood.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (62, 996, 'Caught myself smiling again.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (63, 996, 'Main character energy, side character budget.', '0', '0', '');
-- Travel Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (64, 999, 'Passport full, heart fuller.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (65, 999, 'Collecting sunsets in different time zones.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (66, 999, 'Lost on purpose.<br /><br />Iris Calloway', '0', '0', '');
-- Sassy Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (67, 1016, 'I''m not bossy, I just have better ideas.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (68, 1016, 'Sorry, my vibe is on do not disturb.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (69, 1016, 'Sweet as sugar, sharp as a tack.', '0', '0', '');
-- Boss Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (70, 1017, 'Built it myself, brick by brick.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (71, 1017, 'Coffee in one hand, deadlines in the other.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (72, 1017, 'Quiet grind, loud results.', '0', '0', '');
-- Funny Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (73, 1044, 'I run on caffeine and questionable decisions.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (74, 1044, 'My bed and I have a very committed relationship.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (75, 1044, 'I came, I saw, I forgot why I came.', '0', '0', '');
-- Morning Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (76, 1055, 'Rise, shine, caffeinate.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (77, 1055, 'New day, same goals, fresh coffee.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (78, 1055, 'Morning light looks good on everyone.', '0', '0', '');
-- Night Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (79, 1064, 'Stars out, phone down.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (80, 1064, 'The moon and I are on a first-name basis.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (81, 1064, 'Midnight thoughts, city lights.', '0', '0', '');
-- Beach Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (82, 1087, 'Salt in the air, sand in my hair.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (83, 1087, 'Shell yeah, it''s a beach day.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (84, 1087, 'Vitamin sea, prescribed daily.', '0', '0', '');
-- Birthday Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (85, 1096, 'Another lap around the sun, still glowing.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (86, 1096, 'Cake first, questions later.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (87, 1096, 'Leveling up today.', '0', '0', '');
-- Gym Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (88, 1107, 'Sweat now, shine later.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (89, 1107, 'Sore today, strong tomorrow.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (90, 1107, 'Lift heavy, stay humble.', '0', '0', '');
-- Coffee Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (91, 1119, 'Espresso yourself.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (92, 1119, 'But first, coffee.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (93, 1119, 'A yawn is a silent scream for coffee.', '0', '0', '');
-- Nature Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (94, 1160, 'Find me where the wild flowers grow.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (95, 1160, 'Leaf it to the trees to calm me down.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (96, 1160, 'Mountains are calling, my alarm is not.', '0', '0', '');
-- Music Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (97, 1165, 'Turn it up, tune them out.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (98, 1165, 'Life has a soundtrack; today''s is loud.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (99, 1165, 'Headphones on, world off.', '0', '0', '');
-- Weekend Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (100, 1174, 'Weekend mode: loading slowly.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (101, 1174, 'No alarms, no plans, no problem.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (102, 1174, 'Pancakes and pyjamas kind of Saturday.', '0', '0', '');
-- Rain Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (103, 1178, 'Rainy days and slow songs.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (104, 1178, 'Let it pour, I''ve got tea.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (105, 1178, 'Puddles are just tiny oceans.', '0', '0', '');
-- Winter Captions
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (106, 1195, 'Sweater weather is better weather.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (107, 1195, 'Cold hands, warm heart.', '0', '0', '');
INSERT INTO CAPTION_DETAILS (ID, CATEGORY_ID, DESCRIPTION, READ, FAVOURITE, NOTES) VALUES (108, 1195, 'Snow much fun.', '0', '0', '');
