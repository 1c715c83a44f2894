/*
 * String constants used as keys in request parameter maps, each value being the literal key text.
 * Several values repeat under different names: "type", "text", "token", "phone", "remoteid" and
 * "duration" each appear twice. Either name therefore addresses the same entry, and putting both
 * into one map keeps only the later value.
 */
package com.talvetra.foundation.api.base;

public interface ParamKeys {
  /**基准版本号**/
  String baseVersion = "base_version";
  /**汇总**/
  String total = "total";
  /**网络**/
  String networdKey = "netword";
  /**
   * Value "network", a different key from networdKey's "netword".
   */
  String network  = "network";
  String acc = "acc";
  /**保存标志**/
  String save = "save";
  /**设备标识**/
  String hid = "hid";

  /**
   * Same "remoteid" value as remoteIdAlt.
   */
  String remoteIdKey = "remoteid";
  /**当前补丁版本号**/
  String patchVersion = "patch_version";
  /**系统版本**/
  String rom = "rom";
  /**手机**/
  String model = "model";
  /**渠道**/
  String channel = "channel";
  /**视频标签id**/
  String tagIds = "tag_ids";
  /**视频信息**/
  String videoInfosTypo = "videeo_infos";
  /**视频信息**/
  String videoInfos = "video_infos";

  /**音频信息**/
  String audioInfo = "audio_info";
  String style = "style";
  String tab = "tab";
  /**视频时长**/
  String duration = "duration";
  /**关键字**/
  String keyword = "keyword";
  String words = "words";
  /**
   * Plain "id", distinct from videoId ("videoid") and userId ("user_id").
   */
  String idKey = "id";
  /**视频标签**/
  String tags = "tags";
  /**是否带镜头移动逻辑**/
  String cameraMoving = "camera_moving";
  /** 是否带物体移动逻辑 **/
  String objectMoving = "object_moving";
  String alt = "alt";
  /**纬度**/
  String lat = "lat";
  /**编辑时长**/
  String editDuration = "edit_duration";
  /**贴纸数量**/
  String stickerCount = "sticker_count";
  /**特效数量**/
  String effectCount = "effect_count";
  /**滤镜数量**/
  String filterCount = "filter_count";
  /**滤镜id**/
  String filterId = "filter_id";
  /**音乐guid**/
  String musicGuid = "music_guid";
  /**视频id**/
  String videoId = "videoid";
  /**最后一条评论id**/
  String lastCid = "last_cid";
  /**内容**/
  String content = "content";
  /**整体**/
  String entire = "entire";

  /**评论id**/
  String cid = "cid";
  /**设备**/
  String device = "device";
  /**
   * Sent in camelCase, while most keys here are lower snake_case.
   */
  String deviceName = "deviceName";
  String marks = "marks";
  /**画册**/
  String album = "album";
  /**昵称**/
  String name = "name";
  /**简介**/
  String intro = "intro";
  String fr = "fr";
  /**上报日志**/
  String log = "log";
  /**SESSIONID**/
  String sessionIdUpper = "SessionId";
  /**SESSIONID**/
  String sessionIdLower = "sessionid";
  /**来源**/
  String source = "source";
  /**log id**/
  String logId = "logid";
  /**电话号码**/
  String phoneNum = "phone_num";
  /**iv 向量**/
  String iv = "iv";
  /**通讯录**/
  String contacts = "contacts";
  /**偏移**/
  String offset = "offset";
  /**长度**/
  String length = "length";
  /**
   * Same "duration" value as duration, so the two names are interchangeable.
   */
  String durationSeconds = "duration";
  String guid = "guid";
  String multiVideo = "multi_video";
  /**
   * "videos_info" is a separate key from videoInfos ("video_infos") and videoInfosTypo
   * ("videeo_infos").
   */
  String videosInfo = "videos_info";
  String rotate = "rotate";
  String text = "text";
  /**
   * "music_id" is separate from musicGuid's "music_guid".
   */
  String musicId = "music_id";
  String effectId = "effect_id";
  String stickerId = "sticker_id";
  String poi = "poi";
  String poiId = "poi_id";
  String poiDisplay = "poi_display";
  String velocity = "velocity";
  String shareType = "share_type";

  String isOpen = "is_open";
  String height = "height";
  String width = "width";
  /**音乐数量**/
  String musicCount = "music_count";
  String musicVolume = "music_volume";
  String musicSource = "music_source";
  /**音乐名**/
  String musicName = "music_name";
  /**歌手名**/
  String musicArtist = "music_artist";
  /**音乐列表**/
  String musicList = "music_list";
  String zoomControl = "zoom_control";
  String lng = "lng";
  /**原因**/
  String reason = "reason";
  /**token**/
  String tokenKey = "token";
  String followProtect = "follow_protect";
  /**type**/
  String typeKey = "type";
  String config  = "config";
  String customTitle = "custom_title";
  /**
   * Written without a separator, unlike most multi-word keys here.
   */
  String fileBlock = "fileblock";
  /**信息**/
  String info = "info";
  /**tmp_id**/
  String tmpId = "tmp_id";
  /**性别**/
  String sex = "sex";
  /**头像**/
  String avatar = "avatar";
  /**昵称**/
  String nickname = "nickname";
  /**用户id**/
  String userId = "user_id";
  String item = "item";
  /**
   * Keeps camelCase, and is a different key from item and config.
   */
  String configItem = "configItem";
  String uuid = "uuid";
  /**任务**/
  String task = "task";
  /**电话**/
  String phone = "phone";
  /**密码**/
  String passwd = "passwd";
  /**验证码**/
  String code = "code";
  /**
   * Same "phone" value as phone.
   */
  String phoneAlt = "phone";
  /**操作**/
  String action = "action";
  String challenge = "challenge";
  String validate = "validate";
  String seccode = "seccode";
  /**版本**/
  String version = "version";


  /**
   * Same "remoteid" value as remoteIdKey.
   */
  String remoteIdAlt = "remoteid";
  /**来源**/
  String src = "src";
  /**索引**/
  String index = "index";
  /**类别**/
  String typeAltKey = "type";
  /**计数**/
  String count = "count";
  /**文本**/
  String textAlt = "text";
  /**token**/
  String accessTokenKey = "accessToken";
  /**token**/
  String accessTokenSnake = "access_token";
  /**token**/
  String tokenAlt = "token";
  /**ip地址**/
  String ip = "ip";
  /**标签**/
  String tag = "tag";
  /**lbstype**/
  String loctype = "loctype";
  String moliveUid = "molive_uid";
}
