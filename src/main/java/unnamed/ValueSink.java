package unnamed;

interface ValueSink extends StateListener {
    ValueSink setIntValue(int value);

    ValueSink setStringValue(String value);
}
