{"news":[{"name":"成都今晚有小雨","id":"1","type":"0","url":"http://api-main.example/news/1.html"},
{"name":"视点影像：熊猫基地","id":"2","type":"1","url":"http://api-main.example/video/2.mp4"}],
"infoaward":"","info":"欢迎参加电视摇一摇，每晚八点互动！","usercoin":120,"sysmsg":1,
"activityflag":1,"guamsg":0,"unis":1}
