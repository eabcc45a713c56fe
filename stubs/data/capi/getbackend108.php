{"rate":10,"ratenum":5,
"adtopa":["http://api-main.example/img/ad1.png","http://api-main.example/img/ad2.png"],
"admenu01a":["http://api-main.example/img/ad2.png"],"admenu02a":[],"admenu03a":[],"admenu04a":[],"admenu05a":[],
"admenu06a":[],"admenu07a":[],"admenu08a":[],"admenu09a":[],"admenu10a":[],
"daya":"http://api-main.example/img/day.png","nighta":"http://api-main.example/img/night.png",
"adpicarray":[],"goodsarray":[]}
