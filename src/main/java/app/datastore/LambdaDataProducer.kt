package app.datastore

import app.datastore.core.DataProducer
import app.datastore.core.StoreData

/**
 * Produces new data by passing the given data to the wrapped lambda.
 */
class LambdaDataProducer(
    private val produceNewData: (StoreData) -> Any?
) : DataProducer {
    /**
     * Whatever the lambda returns, including null, is passed back unchanged as the new data.
     */
    override suspend fun produceNewData(currentData: StoreData) =
        produceNewData.invoke(currentData)
}
