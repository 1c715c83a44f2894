// Face label and skin smoothing configuration for one detected face.
// Called as cxGetConfiguration(features) with the face's features object:
// age (years, -1 when unknown), gender (1 male, 2 female, other unknown),
// faceShape (index), skinQuality or beautyLevel (skin score 0..10, higher is smoother skin)
// and appInfo (language, channel). Returns the configuration as a JSON string.
function cxNumber(value, fallback) {
    var n = Number(value);
    return (value === undefined || value === null || isNaN(n)) ? fallback : n;
}

function cxGetConfiguration(features) {
    var age = cxNumber(features.age, -1);
    var gender = cxNumber(features.gender, 0);
    var faceShape = cxNumber(features.faceShape, 0);
    var skinQuality = Math.min(10, Math.max(0, cxNumber(features.skinQuality, cxNumber(features.beautyLevel, 5))));
    var language = "zh";
    if (features.appInfo && features.appInfo.language) {
        language = String(features.appInfo.language);
    }
    var english = language.indexOf("en") === 0;

    // Older faces and rougher skin get more smoothing; male faces get a third less.
    var base = age < 0 ? 0.4 : (age < 18 ? 0.25 : (age < 30 ? 0.35 : (age < 45 ? 0.5 : 0.6)));
    var intensity = base + (10 - skinQuality) * 0.03;
    if (gender === 1) {
        intensity = intensity * 2 / 3;
    }
    intensity = Math.round(Math.min(1, Math.max(0, intensity)) * 100) / 100;

    var groups = english ? ["Teen", "Youth", "Adult", "Mature"] : ["少年", "青年", "成年", "熟龄"];
    var group = age < 0 ? "" : groups[age < 18 ? 0 : (age < 30 ? 1 : (age < 45 ? 2 : 3))];
    var genderText = gender === 2 ? (english ? "Female" : "女") : (gender === 1 ? (english ? "Male" : "男") : "");
    var shapes = english ? ["Oval", "Round", "Square", "Long", "Heart"] : ["鹅蛋脸", "圆脸", "方脸", "长脸", "心形脸"];

    var skinText = english ? (skinQuality >= 7 ? "Smooth skin" : (skinQuality >= 4 ? "Fair skin" : "Needs care"))
                           : (skinQuality >= 7 ? "肤质细腻" : (skinQuality >= 4 ? "肤质一般" : "需要护理"));
    var label = age < 0 ? genderText : (english ? genderText + " " + age : age + "岁" + genderText);

    // labelInfoBean: the label view shows cancelText, the skin view confirmText and the face
    // shape view content.
    return JSON.stringify({
        skinIntensity: intensity,
        labelInfoBean: {
            title: group,
            content: shapes[((faceShape % shapes.length) + shapes.length) % shapes.length],
            cancelText: label,
            confirmText: skinText
        }
    });
}
