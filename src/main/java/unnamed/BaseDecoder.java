/*
 * Abstract data source whose subclasses must supply match and getName.
 */
package unnamed;

abstract class BaseDecoder extends BaseDataSourceParent {
    @Override
    abstract EncodingMatch match(EncodingDetector detector);

    @Override
    abstract String getName();
}
