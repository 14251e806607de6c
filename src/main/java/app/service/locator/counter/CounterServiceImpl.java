package app.service.locator.counter;

import app.plugin.session.PlaySessionStore;

import com.razerdp.annotations.modules.ServiceImpl;

// Keeps the month's amount in PlaySessionStore, as the amount of one player named "device".
@ServiceImpl
public class CounterServiceImpl implements CounterService {
    public static final String DEVICE = "device";

    @Override
    public void recordAmount(int amount) {
        PlaySessionStore.getInstance().saveThisMonthAmount(DEVICE, amount);
    }

    @Override
    public int getCount() {
        return PlaySessionStore.getInstance().getThisMonthAmount(DEVICE);
    }
}
