package cn.briletia.tuan.net;

/**
 * The server calls whose replies JSONParser reads; each picks the reader and the result type. The
 * name is also the path of the call under the server's api/ address.
 */
public enum ServerApi {
	ActivityRecommend, AddActivityComment, AddSNSAccount, AddStatusComment, ChangeMessageFlag,
	CreateMessage, DeleteActivityComment, DeleteStatusComment, DituNearby, FriendShipCreate,
	FriendShipDestroy, GetActivityComment, GetAlliance, GetCityAreaDistrict, GetCompressedXML,
	GetFollowList, GetGroupOnList, GetLoadingImgs, GetMyComment, GetNewYearImgs, GetProfile,
	GetQuestionSet, GetStatusComments, GetSwitchUserList, GetTopics, GuessShop, QueryCinema,
	QueryCinemas, QueryPosition, QueryShops, QueryStatus, RemoveSNSAccount, RetrieveCityResource,
	RetrieveMessage, StatusDelete, StatusFriendsTimeline, StatusNearby, StatusUserTimeline,
	UploadStatus, UploadImage, SwitchUser, CheckNewVersion, UploadLog, UploadDataLog
}
