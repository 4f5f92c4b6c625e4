package com.drabetro.cloud.consult.data;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;

import rx.Subscriber;

/**
 * Data the consult pages load before their own requests.
 */
public class ConsultDataService {

    /**
     * Loads the start data (the region the area pickers open at) from the CMS. onNext gets the
     * ConsultStartDataEntity, or null when the answer holds none; onError gets the failure.
     */
    public static OpenCmsClient requestStartData(final Subscriber<Object> subscriber) {
        // Each callback is passed on unchanged and in the same order, so the caller sees exactly
        // what the CMS request delivers; the returned client comes straight from that request.
        return CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class,
                new Subscriber<ConsultStartDataEntity>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(ConsultStartDataEntity data) {
                        // data may be null and is passed on as it is, so the subscriber must check
                        // it.
                        subscriber.onNext(data);
                    }
                });
    }
}
