{"adtop":"http://api-main.example/img/ad1.png","admenu01":"http://api-main.example/img/ad2.png",
"admenu02":"http://api-main.example/img/ad2.png","admenu03":"http://api-main.example/img/ad2.png",
"admenu04":"http://api-main.example/img/ad2.png","admenu05":"http://api-main.example/img/ad2.png",
"admenu06":"http://api-main.example/img/ad2.png","admenu07":"http://api-main.example/img/ad2.png",
"admenu08":"http://api-main.example/img/ad2.png","admenu09":"http://api-main.example/img/ad2.png",
"admenu10":"http://api-main.example/img/ad2.png",
"videopid":"3","version":108,
"day":"http://api-main.example/img/day.png","night":"http://api-main.example/img/night.png"}
