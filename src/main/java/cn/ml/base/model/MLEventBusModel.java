package cn.ml.base.model;

/** EventBus 事件: type 区分事件, obj 为携带的数据 */
public class MLEventBusModel<T> {
    public int type;
    public T[] obj;

    @SafeVarargs
    public MLEventBusModel(int type, T... obj) {
        this.type = type;
        this.obj = obj;
    }
}
