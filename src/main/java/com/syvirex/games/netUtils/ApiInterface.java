/*
 * Retrofit service with two POST endpoints; each sends its map as the request body and emits the
 * wrapped typed payload as an RxJava Observable.
 */
package com.syvirex.games.netUtils;

import com.syvirex.games.config.NetConstant;
import com.syvirex.games.model.BaseModel;
import com.syvirex.games.model.HorseClipBagInfoBean;
import com.syvirex.games.model.StatusBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST(NetConstant.STATUS)
    Observable<BaseModel<StatusBean>> getStatus(@Body Map<String, Object> map);

    @POST(NetConstant.GET_HORSE_CLIP_BAG_INFO)
    Observable<BaseModel<HorseClipBagInfoBean>> getHorseClipBagInfo(@Body Map<String, Object> map);
}
