package app.service.locator.counter;

// The amount paid on this device this month, across channels (ServiceLocator.counterService).
public interface CounterService {
    void recordAmount(int amount);

    int getCount();
}
